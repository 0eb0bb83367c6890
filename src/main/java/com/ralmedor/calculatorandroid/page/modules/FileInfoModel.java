/*
 * Plain record with public id and pid ints and info, formula and result strings, defaulting to
 * zero or empty.
 */
package com.ralmedor.calculatorandroid.page.modules;

public class FileInfoModel {
    public int id = 0;
    public int pid = 0;
    public String info = "";
    public String formula = "";
    public String result = "";
}
