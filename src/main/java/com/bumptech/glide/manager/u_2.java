package com.bumptech.glide.manager;

/**
 * Glide request-manager fragment (internals) printed by the merged Helper; no app path reaches it.
 */
public class u_2 {
}
