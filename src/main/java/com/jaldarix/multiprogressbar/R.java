package com.jaldarix.multiprogressbar;

public final class R {
    private R() {}

    public static final class attr {
        public static int progressColor = 2130904025;
        public static int progressIsNeedRestoreProgress = 2130904026;
        public static int progressLineColor = 2130904027;
        public static int progressOrientation = 2130904028;
        public static int progressPadding = 2130904029;
        public static int progressPercents = 2130904030;
        public static int progressSingleDisplayedTime = 2130904031;
        public static int progressSteps = 2130904032;
        public static int progressWidth = 2130904035;

        private attr() {}
    }

    public static final class id {
        public static int to_bottom = 2131231701;
        public static int to_left = 2131231702;
        public static int to_right = 2131231703;
        public static int to_top = 2131231704;

        private id() {}
    }

    public static final class styleable {
        public static int MultiProgressBar_progressColor = 0;
        public static int MultiProgressBar_progressIsNeedRestoreProgress = 1;
        public static int MultiProgressBar_progressLineColor = 2;
        public static int MultiProgressBar_progressOrientation = 3;
        public static int MultiProgressBar_progressPadding = 4;
        public static int MultiProgressBar_progressPercents = 5;
        public static int MultiProgressBar_progressSingleDisplayedTime = 6;
        public static int MultiProgressBar_progressSteps = 7;
        public static int MultiProgressBar_progressWidth = 8;
        public static int[] MultiProgressBar = {
                R.attr.progressColor, R.attr.progressIsNeedRestoreProgress, R.attr.progressLineColor,
                R.attr.progressOrientation, R.attr.progressPadding, R.attr.progressPercents,
                R.attr.progressSingleDisplayedTime, R.attr.progressSteps, R.attr.progressWidth
        };

        private styleable() {}
    }
}
