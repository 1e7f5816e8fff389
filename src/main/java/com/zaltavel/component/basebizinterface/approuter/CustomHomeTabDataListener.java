/*
 * Callback interface whose one method supplies a list of custom home tab keys.
 */
package com.zaltavel.component.basebizinterface.approuter;

import java.util.List;

public interface CustomHomeTabDataListener {
    List<String> getCustomHomeTabKeyList();
}
