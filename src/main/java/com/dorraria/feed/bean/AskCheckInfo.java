package com.dorraria.feed.bean;

/**
 * The answer to a submitted question (studentQuestion/PutQuestion); the screen reads nothing from it.
 */
public class AskCheckInfo {
}
