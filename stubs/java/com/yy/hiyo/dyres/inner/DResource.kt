package com.yy.hiyo.dyres.inner

/** Stand-in for the app's dynamic resource (outside code, not served): a file named by its URL. */
class DResource(val url: String)
