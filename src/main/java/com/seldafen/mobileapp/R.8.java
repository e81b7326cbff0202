package com.seldafen.mobileapp;

public final class R {
	public static final class styleable {
		public static final int ArcLayout_childSize = 0x00000002;
		public static final int ArcLayout_fromDegrees = 0x00000000;
		public static final int ArcLayout_toDegrees = 0x00000001;
		public static final int ArcMenu_childSize = 0x00000002;
		public static final int ArcMenu_fromDegrees = 0x00000000;
		public static final int ArcMenu_toDegrees = 0x00000001;
		
		public static final int[] ArcLayout = new int[] {
			0x7f010043, 0x7f010044, 0x7f010045
		};
		public static final int[] ArcMenu = new int[] {
			0x7f010043, 0x7f010044, 0x7f010045
		};
		
		public static final int[] AbstractWheelView = new int[] { 
			0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082 
		};
		
		public static final int AbstractWheelView_isAllVisible = 1;
		public static final int AbstractWheelView_isCyclic = 8;
		public static final int AbstractWheelView_itemOffsetPercent = 2;
		public static final int AbstractWheelView_itemsDimmedAlpha = 7;
		public static final int AbstractWheelView_itemsPadding = 3;
		public static final int AbstractWheelView_selectionDivider = 6;
		public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
		public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
		public static final int AbstractWheelView_visibleItems = 0;

		public static final int[] AnimatedSizingGallery = new int[] { 
			0x7f010007, 0x7f010008, 0x7f010009 
		};
		
		public static final int AnimatedSizingGallery_animationDuration = 2;
		public static final int AnimatedSizingGallery_animationOffsetY = 1;
		public static final int AnimatedSizingGallery_animationScale = 0;

		public static final int[] CropImageView = new int[] {
			0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064
		};
		
		public static final int CropImageView_highlightColor = 0;
		public static final int CropImageView_showCircle = 2;
		public static final int CropImageView_showHandles = 3;
		public static final int CropImageView_showThirds = 1;

		public static final int[] ExtendedListView = new int[] { 
			0x7f01004e, 0x7f01004f, 0x7f010050 
		};
		
		public static final int ExtendedListView_scrollBarPanel = 0;
		public static final int ExtendedListView_scrollBarPanelInAnimation = 1;
		public static final int ExtendedListView_scrollBarPanelOutAnimation = 2;

		public static final int[] FlowLayout = new int[] { 
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a 
		};
		

		public static final int[] FlowLayout_LayoutParams = new int[] {
			0x7f01001b, 0x7f01001c, 0x7f01001d
		};
		
		public static final int FlowLayout_debugDraw = 3;
		public static final int FlowLayout_horizontalSpacing = 0;
		public static final int FlowLayout_orientation = 2;
		public static final int FlowLayout_verticalSpacing = 1;

		public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
		public static final int FlowLayout_LayoutParams_layout_newLine = 0;
		public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;

		public static final int[] ImImageView = new int[] { 
			0x7f010051, 0x7f010052 
		};
		
		public static final int ImImageView_defaultImgRes = 1;
		public static final int ImImageView_sendMessage = 0;

		public static final int[] PagerIndicator = new int[] {
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
			0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
			0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
		};
		
		public static final int PagerIndicator_padding_bottom = 13;
		public static final int PagerIndicator_padding_left = 10;
		public static final int PagerIndicator_padding_right = 11;
		public static final int PagerIndicator_padding_top = 12;
		public static final int PagerIndicator_selected_color = 2;
		public static final int PagerIndicator_selected_drawable = 4;
		public static final int PagerIndicator_selected_height = 7;
		public static final int PagerIndicator_selected_padding_bottom = 17;
		public static final int PagerIndicator_selected_padding_left = 14;
		public static final int PagerIndicator_selected_padding_right = 15;
		public static final int PagerIndicator_selected_padding_top = 16;
		public static final int PagerIndicator_selected_width = 6;
		public static final int PagerIndicator_shape = 1;
		public static final int PagerIndicator_unselected_color = 3;
		public static final int PagerIndicator_unselected_drawable = 5;
		public static final int PagerIndicator_unselected_height = 9;
		public static final int PagerIndicator_unselected_padding_bottom = 21;
		public static final int PagerIndicator_unselected_padding_left = 18;
		public static final int PagerIndicator_unselected_padding_right = 19;
		public static final int PagerIndicator_unselected_padding_top = 20;
		public static final int PagerIndicator_unselected_width = 8;
		public static final int PagerIndicator_visibility = 0;

		public static final int[] Panel = new int[] { 
			0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
			, 0x7f010010, 0x7f010011 
		};
		
		public static final int Panel_Panel_animationDuration = 0;
		public static final int Panel_closedHandle = 7;
		public static final int Panel_content = 3;
		public static final int Panel_handle = 2;
		public static final int Panel_linearFlying = 4;
		public static final int Panel_openedHandle = 6;
		public static final int Panel_position = 1;
		public static final int Panel_weight = 5;

		public static final int[] PowerImageView = new int[] {
			0x7f010016
		};
		
		public static final int PowerImageView_auto_play = 0;

		public static final int[] PullToRefresh = new int[] {
			0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a,
			0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070,
			0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076,
			0x7f010077
		};
		
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled  = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] RangeBar = new int[] {
			0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058,
			0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d
		};
		
		public static final int RangeBar_barColor = 3;
		public static final int RangeBar_barWeight = 2;
		public static final int RangeBar_connectingLineColor = 5;
		public static final int RangeBar_connectingLineWeight = 4;
		public static final int RangeBar_thumbColorNormal = 9;
		public static final int RangeBar_thumbColorPressed = 10;
		public static final int RangeBar_thumbImageNormal = 7;
		public static final int RangeBar_thumbImagePressed = 8;
		public static final int RangeBar_thumbRadius = 6;
		public static final int RangeBar_tickCount = 0;
		public static final int RangeBar_tickHeight = 1;

		public static final int[] RayLayout = new int[] { 
			0x7f010046 
		};
		
		public static final int RayLayout_leftHolderWidth = 0;

		public static final int[] RoundAngleImageView = new int[] {
			0x7f010012, 0x7f010013
		};
		
		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int RoundAngleImageView_roundWidth = 0;

		public static final int[] RoundedCornersImage = new int[] {
			0x7f01004d
		};
		
		public static final int RoundedCornersImage_cornerRadius = 0;

		public static final int[] SatelliteMenu = new int[] {
			0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b
		};
		
		public static final int SatelliteMenu_closeOnClick = 1;
		public static final int SatelliteMenu_expandDuration = 0;
		public static final int SatelliteMenu_mainImage = 4;
		public static final int SatelliteMenu_satelliteDistance = 3;
		public static final int SatelliteMenu_totalSpacingDegree = 2;

		public static final int[] ShimmerView = new int[] {
			0x7f01004c 
		};
		
		public static final int ShimmerView_reflectionColor = 0;
		
		public static final int[] SideBar = new int[] { 
			0x7f010014, 0x7f010015 
		};
		
		public static final int SideBar_textHeight = 1;
		public static final int SideBar_textSize = 0;

		public static final int[] SliderLayout = new int[] {
			0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a
		};
		
		public static final int SliderLayout_auto_cycle = 1;
		public static final int SliderLayout_indicator_visibility = 0;
		public static final int SliderLayout_pager_animation = 2;
		public static final int SliderLayout_pager_animation_span = 3;

		public static final int[] StaggeredGridView = new int[] {
			0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f010025, 0x7f010078, 0x7f010079
		};
		
		public static final int StaggeredGridView_column_count = 0;
		public static final int StaggeredGridView_column_count_landscape = 2;
		public static final int StaggeredGridView_column_count_portrait = 1;
		public static final int StaggeredGridView_drawSelectorOnTop = 8;
		public static final int StaggeredGridView_grid_paddingBottom = 7;
		public static final int StaggeredGridView_grid_paddingLeft = 4;
		public static final int StaggeredGridView_grid_paddingRight = 5;
		public static final int StaggeredGridView_grid_paddingTop = 6;
		public static final int StaggeredGridView_item_margin = 3;
		public static final int StaggeredGridView_numColumns = 9;

		public static final int[] StickyListHeadersListView = new int[] { 
			0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9,
			0x010100de, 0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc, 0x010100fe,
			0x01010100, 0x01010101, 0x01010129, 0x0101012a, 0x0101012b, 0x01010226,
			0x010102c1, 0x01010335, 0x010103a5, 0x7f01005e, 0x7f01005f
		};
		
		public static final int StickyListHeadersListView_android_cacheColorHint = 13;
		public static final int StickyListHeadersListView_android_choiceMode = 16;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_divider = 14;
		public static final int StickyListHeadersListView_android_dividerHeight = 15;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_overScrollMode = 18;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_scrollingCache = 11;
		public static final int StickyListHeadersListView_android_transcriptMode = 12;
		public static final int StickyListHeadersListView_hasStickyHeaders = 21;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;

		public static final int[] SwipeLayout = new int[] {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006
		};

		public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
		public static final int SwipeLayout_clickToClose = 6;
		public static final int SwipeLayout_drag_edge = 0;
		public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
		public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
		public static final int SwipeLayout_show_mode = 5;
		public static final int SwipeLayout_topEdgeSwipeOffset = 3;

		public static final int[] TabWidget = new int[] { 
			0x7f010026 
		};

		public static final int TabWidget_bottom_labels = 0x00000000;
		
		//没有资源
		public static final int[] TimeTextView = new int[] {
		};
		
		public static final int[] Themes = new int[] { 
			0x7f010041, 0x7f010042 
		};
		
		public static final int Themes_PagerIndicatorStyle = 1;
		public static final int Themes_SliderStyle = 0;

		//没有资源
		public static final int[] ViewfinderView = new int[] {
		};

		//单一资源
		public static final int[] WheelHorizontalView = new int[] { 
			0x7f010084 
		};
		public static final int WheelHorizontalView_selectionDividerWidth = 0x00000000;

		public static final int[] WheelVerticalView = new int[] { 
			0x7f010083 
		};
		public static final int WheelVerticalView_selectionDividerHeight = 0;
	}
}
