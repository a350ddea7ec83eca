package com.garsavel.treehole.entity;

/**
 * The content JSON of a notice's comment or original post. It has the fields of PostContent.
 */
public class NoticeComment extends PostContent {
}
