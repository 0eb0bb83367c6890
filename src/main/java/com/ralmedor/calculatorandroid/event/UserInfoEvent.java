package com.ralmedor.calculatorandroid.event;

/*
* userinfo更新事件
* */
public class UserInfoEvent {
}
