/*
 * Declares two callbacks, editMem and addMem, each taking a java.lang.reflect.Member.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

import java.lang.reflect.Member;

public interface AddMemberIf {
    void editMem(Member member);
    void addMem(Member member);
}
