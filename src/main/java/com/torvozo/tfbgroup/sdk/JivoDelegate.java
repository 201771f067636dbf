/*
 * Callback contract whose single method hands implementers an event name with its string data.
 */
package com.torvozo.tfbgroup.sdk;

public interface JivoDelegate {
    void onEvent(String name, String data);
}
