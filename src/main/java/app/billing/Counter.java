/*
 * Holds one static int counter, zero by default, shared process-wide.
 */
package app.billing;

public class Counter {

    public static int count; //定义一个计数器
}
