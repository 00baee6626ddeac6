/*
 * String constants for the "result" field of the JSON objects sent back to the game script, plus
 * one ready-made failure object.
 */
package org.brasafen.plugins;

/**
 * Result values the plugins and GameActivity hand back to the game script.
 */
public class ApiResult {
    public static final String kResult = "result";
    public static final String successed = "success";
    public static final String failure = "failure";
    public static final String cancel = "cancel";
    // The JSON text of a failure result: {"result":"failure"}
    public static final String json_failure = "{\"" + kResult + "\":\"" + failure + "\"}";
}
