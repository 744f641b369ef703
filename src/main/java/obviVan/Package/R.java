package obviVan.Package;

public final class R {
    public static final class array {
        public static final int spinnerItem=0x7f050000;
        public static final int spinnerUnit=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int adViewLayout=0x7f060000;
        public static final int editTextApertureValue=0x7f060006;
        public static final int editTextFocusDistance=0x7f060008;
        public static final int editTextLensFocus=0x7f060004;
        public static final int showTime=0x7f06000b;
        public static final int spinnerCameraType=0x7f060002;
        public static final int spinnerUnit=0x7f06000a;
        public static final int textView1=0x7f060001;
        public static final int textView2=0x7f060003;
        public static final int textView3=0x7f060005;
        public static final int textView4=0x7f060007;
        public static final int textView5=0x7f060009;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int Light=0x7f04001a;
        public static final int Limit=0x7f040021;
        public static final int Max=0x7f04000e;
        public static final int Min=0x7f04000d;
        public static final int OK=0x7f040008;
        public static final int Unit=0x7f040016;
        public static final int X0_10=0x7f04001c;
        public static final int X11_12=0x7f04001d;
        public static final int X13_16=0x7f04001e;
        public static final int X_6_0=0x7f04001b;
        public static final int apertureValue=0x7f040003;
        public static final int app_name=0x7f040000;
        public static final int calculate=0x7f040005;
        public static final int cameraType=0x7f040001;
        public static final int cm=0x7f040018;
        public static final int error=0x7f040006;
        public static final int errorApertyreValue=0x7f040014;
        public static final int errorFocusDistance=0x7f040015;
        public static final int errorLensFocus=0x7f040013;
        public static final int ev=0x7f040023;
        public static final int focusDistance=0x7f040004;
        public static final int lensFocus=0x7f040002;
        public static final int lux=0x7f040022;
        public static final int meter=0x7f040012;
        public static final int minute=0x7f040024;
        public static final int mm=0x7f040019;
        public static final int previewAfter=0x7f040011;
        public static final int prospectsDeep=0x7f040010;
        public static final int result=0x7f04000c;
        public static final int second=0x7f040020;
        public static final int seleteApertyreValue=0x7f040009;
        public static final int seleteCameraType=0x7f040007;
        public static final int seleteFocusDistance=0x7f04000a;
        public static final int seleteLensFocus=0x7f04000b;
        public static final int seleteSpinnerUnit=0x7f040017;
        public static final int shutter=0x7f04001f;
        public static final int totalDepthOfField=0x7f04000f;
    }
}
