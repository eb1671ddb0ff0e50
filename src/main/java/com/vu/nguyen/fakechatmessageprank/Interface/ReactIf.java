/*
 * Declares one callback that sets a reaction id at an int position.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

public interface ReactIf {
    void setReact(int position, int reactId);
}
