package com.velterio.mobilemoneyoptimus.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Utility class that represent the Optimus database
 *
 * In order to access a path into the database from other class,
 * you can use the following format :
 * <pre>
 *     Uri uri = OptimusContract.OperatorContract.CONTENT_URI.buildUpon().appendPath(id).build();
 * </pre>
 */
public class OptimusContract {

    /**
     * The content authority
     */
    public static final String AUTHORITY = "com.velterio.mobilemoneyoptimus";

    /**
     * Used to build content uri
     */
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Inner class that contains all the columns for tariff table
     */
    public static final class TariffContract implements BaseColumns {

        /**
         * Table name for tariff db table
         */
        static final String TABLE_NAME = "tariff";

        /**
         * URI path for tariff
         */
        static final String PATH = TABLE_NAME;

        // Tariff table's column name

        /**
         * The operator id
         */
        public static final String COLUMN_OPERATOR_ID = "operator_id";

        /**
         * The operation id
         */
        public static final String COLUMN_OPERATION_ID = "operation_id";

        /**
         * The amount value
         */
        public static final String COLUMN_AMOUNT = "amount";

        /**
         * The actual tariff value
         */
        public static final String COLUMN_TARIFF = "tarif";

        /**
         * The tariff Uri
         *
         */
        public static final Uri CONTENT_URI =
                BASE_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Build uri for the given id
         *
         * @param id the tariff id
         * @return the uri
         */
        public static Uri uriWithId(long id) {
            // Appends the id as the last segment: id 7 gives tariff/7.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Build uri for the given path
         *
         * @param operatorName the operator name
         * @param operationName the operation name
         * @return the uri
         */
        public static Uri buildUri(String operatorName, String operationName) {
            // Yields tariff/{operatorName}/{operationName}, the form the provider matches as
            // TARIFFS_BY_OPERATOR_OPERATION. appendPath encodes each name as one segment.
            return CONTENT_URI.buildUpon().appendPath(operatorName).appendPath(operationName).build();
        }

        /**
         * get operator name for a given uri with pattern : uri://{PATH}/{operatorName}/{operationName}
         *
         * @param uri the uri
         * @return the operator name
         */
        public static String getOperatorName(Uri uri) {
            // Segment 0 is PATH, so index 1 is the operator. A uri with fewer segments makes get
            // throw IndexOutOfBoundsException.
            return uri.getPathSegments().get(1);
        }

        /**
         * get operation name for a given uri with pattern : uri://{PATH}/{operatorName}/{operationName}
         *
         * @param uri the uri
         * @return the operation name
         */
        public static String getOperationName(Uri uri) {
            // Index 2 is the operation, so the uri needs all three segments.
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * Inner class that contains all the columns for operator table
     */
    public static final class OperatorContract implements BaseColumns {

        /**
         * Table name for operator db table
         */
        static final String TABLE_NAME = "operator";

        /**
         * URI path for operator
         */
        static final String PATH = TABLE_NAME;

        // Operator table's column name

        /**
         * The name of the operator
         */
        public static final String COLUMN_NAME = "name";

        /**
         * Base URI to access operator table
         *
         */
        public static final Uri CONTENT_URI =
                BASE_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Build uri for the given id
         *
         * @param id the operator id
         * @return the uri
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Build uri for the given path
         *
         * @param operatorName the operator name
         * @return the uri
         */
        public static Uri buildUri(String operatorName) {
            // An all-digit name yields a uri the provider matches as OPERATOR_BY_ID, not by name.
            return CONTENT_URI.buildUpon().appendPath(operatorName).build();
        }

        /**
         * get operator name for a given uri with pattern : uri://{PATH}/{operatorName}
         *
         * @param uri the uri
         * @return the operator name
         */
        public static String getOperatorName(Uri uri) {
            // Index 1 follows PATH. On an id uri this returns the id as text.
            return uri.getPathSegments().get(1);
        }

    }

    /**
     * Inner class that contains all the columns for operation table
     */
    public static final class OperationContract implements BaseColumns {

        /**
         * Table name for operation db table
         */
        static final String TABLE_NAME = "operation";

        /**
         * URI path for operation
         */
        static final String PATH = TABLE_NAME;

        // Operation table's column name

        /**
         * The operation name
         */
        public static final String COLUMN_NAME = "name";

        /**
         * The operation uri
         *
         */
        public static final Uri CONTENT_URI =
                BASE_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Build uri for the given id
         *
         * @param id the operation id
         * @return the uri
         */
        public static Uri uriWithId(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Build uri for the given path
         *
         * @param operationName the operation name
         * @return the uri
         */
        public static Uri buildUri(String operationName) {
            // An all-digit name yields a uri the provider matches as OPERATION_BY_ID, not by name.
            return CONTENT_URI.buildUpon().appendPath(operationName).build();
        }

        /**
         * get operation name for a given uri
         *
         * @param uri the uri : BASE_URI + PATH + operationName
         * @return the operation name
         */
        public static String getOperationName(Uri uri) {
            // Index 1 follows PATH. On an id uri this returns the id as text.
            return uri.getPathSegments().get(1);
        }

    }
}
