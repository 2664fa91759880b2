/*
 * Carries a named event and its payload to listeners: the name always, plus up to three single
 * values in arg, arg1 and arg2, or an Object array in args, depending on the constructor used.
 */
package com.velnolix.body.event;

public class ZEvent {
    public String name;
    public Object arg;
    public Object arg1;
    public Object arg2;
    public Object[] args;
    public ZEvent(String name) {
        this.name = name;
    }

    public ZEvent(String name, Object[] args) {
        this.name = name;
        this.args = args;
    }

    public ZEvent(String name, Object arg) {
        this.name = name;
        this.arg = arg;
    }

    public ZEvent(String name, Object arg, Object arg1) {
        this.name = name;
        this.arg = arg;
        this.arg1 = arg1;
    }
    public ZEvent(String name, Object arg, Object arg1,Object arg2) {
        this.name = name;
        this.arg = arg;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public ZEvent(String name, Object arg, Object[] arg1,Object[] arg2) {
        this.name = name;
        this.arg = arg;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    /**
     * Package-private. The requestCode is autoboxed to Integer in arg and the arrays go into arg1
     * and arg2, so listeners must cast them back.
     */
    ZEvent(String name, int requestCode, String[] permissions, int[] results) {
        this.name = name;

        this.arg = requestCode;
        this.arg1 = permissions;
        this.arg2 = results;
    }

}
