/*
 * Screens that can record a return screen and show themselves from a caller.
 */
package com.mobile.ui;

import javax.microedition.lcdui.Displayable;

public interface DisplayableHost {
   void setScreen(Displayable screen);

   void show(Displayable caller);
}
