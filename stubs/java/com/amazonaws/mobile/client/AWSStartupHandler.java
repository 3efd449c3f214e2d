package com.amazonaws.mobile.client;

/** Stand-in for the AWS Mobile sign-in client's startup callback. */
public interface AWSStartupHandler {
    void onComplete(AWSStartupResult awsStartupResult);
}
