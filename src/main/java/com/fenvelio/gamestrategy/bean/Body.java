package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 回答内容的基类，没有内容的回答用它。
 */
public class Body implements Serializable {
}
