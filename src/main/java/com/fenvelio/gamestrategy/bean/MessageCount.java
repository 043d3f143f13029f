package com.fenvelio.gamestrategy.bean;

/**
 * 悬浮窗的一条消息数提示（调用方只看列表长度）
 */
public class MessageCount {

}
