package com.ralsadex.token;

public final class R {
}
