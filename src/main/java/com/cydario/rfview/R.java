package com.cydario.rfview;

public final class R {
	
	public static final class id {
		public static final int item_touch_helper_previous_elevation = 0x7f0f0013;
	}
	
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a0092;
	}
	
	public static final class styleable {
		public static final int[] RecyclerView = {
			0x010100c4, 0x010100f1, 0x7f0100d9, 0x7f0100da,
			0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de,
			0x7f0100df, 0x7f0100e0, 0x7f0100e1,
		};
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_stackFromEnd = 5;
	}
	
	public static final class attr {
		public static final int layoutManager = 2130772185;
		public static final int reverseLayout = 0x7f0100db;
		public static final int spanCount = 2130772186;
		public static final int stackFromEnd = 2130772188;
	}
}
