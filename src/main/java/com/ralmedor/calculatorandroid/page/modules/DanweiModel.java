/*
 * Plain data holder whose constructor sets four public fields: key, name, enname and the Double
 * bili.
 */
package com.ralmedor.calculatorandroid.page.modules;

public class DanweiModel {
    public DanweiModel(String key, String name, String enname, Double bili) {
        this.key = key;
        this.name = name;
        this.enname = enname;
        this.bili = bili;
    }

    public String key = "";
    public String name = "";
    public String enname = "";
    public Double bili = 0.0;
}
