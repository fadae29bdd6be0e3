package com.fenmero.app.contents;

/**
 * The configuration of one web contents; the shipped contents use the defaults.
 */
public class ContentsConfig {
}
