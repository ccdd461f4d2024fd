/*
 * Constant names are lowercase so that name() matches Android's resource type strings.
 */
package com.app.shanghai.metro.enums;

/**
 * Resource kinds for ResourceUtils.getResource: each constant's name() is the resource type.
 */
public enum ResType {
    drawable, mipmap, color, string
}
