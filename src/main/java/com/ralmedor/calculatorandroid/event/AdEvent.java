package com.ralmedor.calculatorandroid.event;

/*
* 开屏事件
* */
public class AdEvent {
}
