package me.dm7.barcodescanner.zbar;

public final class R
{

    private R() {}


    public static final class color {

        public static final int viewfinder_border = 2131099932;
        public static final int viewfinder_laser = 2131099933;
        public static final int viewfinder_mask = 2131099934;

        private color() {}
    }


    public static final class id {

        public static final int camera_preview = 2131296468;
        public static final int view_finder_view = 2131297354;

        private id() {}
    }


    public static final class integer {

        public static final int viewfinder_border_length = 2131361809;
        public static final int viewfinder_border_width = 2131361810;

        private integer() {}
    }


    public static final class layout {

        public static final int merge_camera_preview_view_finder = 2131493185;

        private layout() {}
    }
}
