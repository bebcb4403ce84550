package gdt;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int download_confirm_dialog_slide_right_in = 2130772016;
        public static int download_confirm_dialog_slide_up = 2130772017;
    }

    public static final class drawable {
        private drawable() {}

        public static int download_confirm_background_confirm = 2131231190;
        public static int download_confirm_background_landscape = 2131231191;
        public static int download_confirm_background_portrait = 2131231192;
        public static int ic_download_confirm_close = 2131231234;
    }

    public static final class id {
        private id() {}

        public static int download_confirm_close = 2131296939;
        public static int download_confirm_confirm = 2131296940;
        public static int download_confirm_content = 2131296941;
        public static int download_confirm_holder = 2131296942;
        public static int download_confirm_progress_bar = 2131296943;
        public static int download_confirm_reload_button = 2131296944;
        public static int download_confirm_root = 2131296945;
    }

    public static final class layout {
        private layout() {}

        public static int download_confirm_dialog = 2131493046;
    }

    public static final class style {
        private style() {}

        public static int DownloadConfirmDialogAnimationRight = 2131886385;
        public static int DownloadConfirmDialogAnimationUp = 2131886386;
        public static int DownloadConfirmDialogFullScreen = 2131886387;
    }
}
