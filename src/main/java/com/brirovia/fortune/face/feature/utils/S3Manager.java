/*
 * Lazily builds one Cognito credentials provider, one S3 client and one TransferUtility, and
 * caches them in static fields. Each is built on first use from the application context.
 * getTransferUtility calls getS3Client, which calls getCredentialsProvider, so a single call
 * creates the whole chain. Later calls reuse the cached objects whatever context is passed in.
 */
package com.brirovia.fortune.face.feature.utils;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

public class S3Manager {

    private static CognitoCachingCredentialsProvider credentialsProvider;
    private static AmazonS3Client s3Client;
    private static TransferUtility transferUtility;

    public static CognitoCachingCredentialsProvider getCredentialsProvider(Context context){
        if (credentialsProvider==null){
            // The application context is passed rather than the caller's, so a passed activity is
            // not kept alive by the cached provider.
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                    Regions.fromName("ap-northeast-1") // Region
            );
        }

        return credentialsProvider;
    }

    public static TransferUtility getTransferUtility(Context context){
        if (transferUtility==null){
             transferUtility =
                    TransferUtility.builder()
                            .s3Client(getS3Client(context.getApplicationContext()))
                            .context(context.getApplicationContext())
                            .build();
        }
        return transferUtility;
    }

    private static AmazonS3Client getS3Client(Context context){

        if(s3Client==null){
            s3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()));
            // The client region matches the region given to the credentials provider.
            s3Client.setRegion(Region.getRegion(Regions.fromName("ap-northeast-1")));
        }
        return s3Client;
    }
}
