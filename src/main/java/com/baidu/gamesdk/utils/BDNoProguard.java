package com.baidu.gamesdk.utils;

/** Marks a class whose members an obfuscator must keep (JavaScript interfaces, for one). */
public interface BDNoProguard {
}
