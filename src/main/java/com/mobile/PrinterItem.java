/*
 * Settings entry that opens the shared printer list form over the screen it was chosen from.
 */
package com.mobile;

import javax.microedition.lcdui.Displayable;

import unnamed.BaseScreen;
import unnamed.PrinterListForm;

final class PrinterItem extends BaseScreen {
    public PrinterItem(String title) {
        super(title);
    }

    public final void show(Displayable parent) {
        PrinterListForm.getInstance().show(parent);
    }
}
