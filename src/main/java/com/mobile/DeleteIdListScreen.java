/*
 * Shows integer ids as the rows of an implicit list: setIds replaces all rows, and getSelectedId
 * parses the chosen row back, so both must use plain decimal text.
 */
package com.mobile;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import com.mobile.ui.BaseList;

import unnamed.Language;

final class DeleteIdListScreen extends BaseList {

    public DeleteIdListScreen() {
        super(Language.translate("DeleteIDList"), Choice.IMPLICIT);
        setSelectCommand(AppUtils.getSelectCommand());
        addCommand(AppUtils.getBackCommand());
    }

    /**
     * Returns 0 when nothing is selected, the same value parseIdList uses for "no id".
     */
    public final int getSelectedId() {
        int index = getSelectedIndex();
        if (index == -1) {
            return 0;
        }
        String id = getString(index);
        return Integer.parseInt(id);
    }

    public final void setIds(int[] ids) {
        deleteAll();
        for (int i = 0; i < ids.length; ++i) {
            int id = ids[i];
            append(String.valueOf(id), null);
        }
    }

    /**
     * The base handling runs first, then Back returns to the previous screen.
     */
    protected final void handleCommand(Command command, Displayable next) throws Exception {
        super.handleCommand(command, next);
        if (command == AppUtils.getBackCommand()) {
            goBack();
        }
    }
}
