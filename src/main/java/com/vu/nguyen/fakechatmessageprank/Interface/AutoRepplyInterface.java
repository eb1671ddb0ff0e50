/*
 * Declares one callback, startAutoRep, taking a SimpleMessage list and three int settings:
 * timeBegin, timeSpace and openApp.
 */
package com.vu.nguyen.fakechatmessageprank.Interface;

import com.vu.nguyen.fakechatmessageprank.Models.SimpleMessage;

import java.util.List;

public interface AutoRepplyInterface {
    void startAutoRep (List<SimpleMessage> mess, int timeBegin, int timeSpace, int openApp);
}
