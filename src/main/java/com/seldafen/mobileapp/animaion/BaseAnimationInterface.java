/*
 * Four view callbacks covering a current item leaving the screen and the next appearing.
 */
package com.seldafen.mobileapp.animaion;

import android.view.View;

public interface BaseAnimationInterface
{
	void onPrepareCurrentItemLeaveScreen(View current);
	void onCurrentItemDisappear(View currentView);
	void onPrepareNextItemShowInScreen(View next);
	void onNextItemAppear(View next);
}
