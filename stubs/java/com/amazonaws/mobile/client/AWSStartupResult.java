package com.amazonaws.mobile.client;

/** Stand-in for the AWS Mobile sign-in client's startup result; nothing reads it. */
public class AWSStartupResult {
}
