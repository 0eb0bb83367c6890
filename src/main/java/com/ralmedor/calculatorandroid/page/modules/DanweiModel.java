package com.ralmedor.calculatorandroid.page.modules;

public class DanweiModel {
    public DanweiModel(String k, String nm, String nme, Double b) {
        this.key = k;
        this.name = nm;
        this.enname = nme;
        this.bili = b;
    }

    public String key = "";
    public String name = "";
    public String enname = "";
    public Double bili = 0.0;
}
