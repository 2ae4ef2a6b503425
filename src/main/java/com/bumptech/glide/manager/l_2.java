package com.bumptech.glide.manager;

/**
 * Glide request-manager fragment (internals) printed by the merged ChartHostAdapter; no app path reaches it.
 */
public class l_2 {
}
