package com.view.circulartimerview;

public final class R {
    private R() {}

    public static final class attr {
        public static int backgroundColor = 2130903114;
        public static int backgroundWidth = 2130903124;
        public static int isClockwise = 2130903634;
        public static int maxValue = 2130903857;
        public static int prefix = 2130904016;
        public static int progressBackgroundColor = 2130904022;
        public static int progressColor = 2130904025;
        public static int progressText = 2130904033;
        public static int progressTextColor = 2130904034;
        public static int roundedCorners = 2130904062;
        public static int startingPoint = 2130904135;
        public static int strokeWidthDimension = 2130904150;
        public static int suffix = 2130904162;
        public static int textSize = 2130904264;

        private attr() {}
    }

    public static final class id {
        public static int bottom = 2131230967;
        public static int left = 2131231203;
        public static int right = 2131231443;
        public static int top = 2131231707;

        private id() {}
    }

    public static final class string {
        public static int app_name = 2131755042;

        private string() {}
    }

    public static final class styleable {
        public static int CircularTimerView_backgroundColor = 0;
        public static int CircularTimerView_backgroundWidth = 1;
        public static int CircularTimerView_isClockwise = 2;
        public static int CircularTimerView_maxValue = 3;
        public static int CircularTimerView_prefix = 4;
        public static int CircularTimerView_progressBackgroundColor = 5;
        public static int CircularTimerView_progressColor = 6;
        public static int CircularTimerView_progressText = 7;
        public static int CircularTimerView_progressTextColor = 8;
        public static int CircularTimerView_roundedCorners = 9;
        public static int CircularTimerView_startingPoint = 10;
        public static int CircularTimerView_strokeWidthDimension = 11;
        public static int CircularTimerView_suffix = 12;
        public static int CircularTimerView_textSize = 13;
        public static int[] CircularTimerView = {
                R.attr.backgroundColor, R.attr.backgroundWidth, R.attr.isClockwise,
                R.attr.maxValue, R.attr.prefix, R.attr.progressBackgroundColor,
                R.attr.progressColor, R.attr.progressText, R.attr.progressTextColor,
                R.attr.roundedCorners, R.attr.startingPoint, R.attr.strokeWidthDimension,
                R.attr.suffix, R.attr.textSize
        };

        private styleable() {}
    }
}
