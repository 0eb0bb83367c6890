/*
 * Plain record with a public id, filename, an int num and a time string, defaulting to zero or
 * empty.
 */
package com.ralmedor.calculatorandroid.page.modules;

public class FileModel {
    public int id = 0;
    public String filename = "";
    public int num = 0;
    public String time = "";
}
