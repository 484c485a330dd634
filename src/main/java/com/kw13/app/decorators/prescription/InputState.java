/*
 * Lists the four input modes of the prescription entry screen and converts between each mode and
 * its string name, using none for anything not recognised.
 */
package com.kw13.app.decorators.prescription;

public enum InputState {
    /**
     * 自定义键盘状态
     */
    custom,
    /**
     * 系统键盘状态
     */
    system,

    /**
     * 快捷键盘状态
     */
    quick,

    /**
     * 未知
     */
    none;


    /**
     * Compares against the exact, case-sensitive constant name, so a null, empty or unknown string
     * gives none instead of throwing.
     */
    public static InputState getType(String name) {
        if (system.name().equals(name)) {
            return system;
        }
        if (custom.name().equals(name)) {
            return custom;
        }
        if (quick.name().equals(name)) {
            return quick;
        }
        return none;
    }

    public static String getType(InputState inputState) {
        if (custom == inputState) {
            return custom.name();
        }
        if (system == inputState) {
            return system.name();
        }
        if (quick == inputState) {
            return quick.name();
        }
        return none.name();
    }
}
