package com.fenvelio.gamestrategy.bean.group;

/**
 * 帖子评论列表中的一条评论（与 Comment 同字段）
 */
public class CommentInfo extends Comment {

}
