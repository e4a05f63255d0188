package com.galrevan.maindaemon;

public final class R {
}
