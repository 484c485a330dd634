/*
 * Lists which keyboard is showing and converts it to and from the lowercase strings "custom",
 * "system", "none" and "quick". An unknown or null string, or a null state, maps to none.
 */
package com.kw13.lib.widget.keyboard;

public enum KeyBoardState {
    custom, system, none, quick;

    public static KeyBoardState getType(String keyboard){
        if("system".equals(keyboard)){
            return system;
        }else if("custom".equals(keyboard)){
            return custom;
        }
        if("quick".equals(keyboard)){
            return quick;
        }
        return none;
    }
    public static String getType(KeyBoardState type){
        if(custom == type){
            return "custom";
        }else if(system == type){
            return "system";
        }
        if(quick == type){
            return "quick";
        }
        return "none";
    }
}
