package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * Stand-in for the AWS Mobile sign-in client, a sign-in service that is not rebuilt here. Startup
 * completes at once with plain guest credentials; the configuration is the app's own
 * res/raw/awsconfiguration.json, read by the real AWSConfiguration.
 */
public class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();
    private AWSConfiguration configuration;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public Startup initialize(final Context context, final AWSStartupHandler handler) {
        return new Startup() {
            @Override
            public void execute() {
                configuration = new AWSConfiguration(context);
                handler.onComplete(new AWSStartupResult());
            }
        };
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return new StaticCredentialsProvider(new BasicAWSCredentials("guest", "guest"));
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    /** What initialize gives: execute() runs the startup handler. */
    public interface Startup {
        void execute();
    }
}
