package com.ixleria.core.facade;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixleria.common.rest.CoreRestClient;
import com.ixleria.common.rest.RestException;
import com.ixleria.common.rest.RestResponse;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * DashboardWidgetFacade used for consolidating rest service endpoint for dashboard.
 */
public class DashboardWidgetFacade {

    /**
     * Used only to log failures, with the endpoint and the cause.
     */
    private static Logger logger = Logger.getLogger(DashboardWidgetFacade.class);

    /**
    * getWidgetData function to get the data for a widget from the given
    * endpoint, converted to the type given by the type reference.
    */
    public static <T> T getWidgetData(String endpoint, TypeReference<T> responseTypeReference) {
        return getWidgetDataFromRest(endpoint, responseTypeReference);
    }

    /**
    * Get widget data for dashboard widget from rest service endpoint.
    */
    public static <T> T getWidgetDataFromRest(String endpoint, TypeReference<T> responseTypeReference) {
        try {
            CoreRestClient restClient = CoreRestClient.getInstance();
            RestResponse response = restClient.getProductData(endpoint, responseTypeReference);
            // Unchecked cast; a wrong type reference shows up only later, as a ClassCastException
            // where the result is used.
            return (T) response.getResultObject();
        } catch (RestException e) {
            logger.error(String.format("Unable to get data for widget with url %s", endpoint), e);
        }

        return null;
    }

    /**
    * Mock data from json file in conf folder.
    */
    public static <T> T getMockWidgetData(String endpoint, TypeReference<T> responseTypeReference) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Always reads the same file relative to the working directory whatever endpoint is
            // given; the endpoint is used only in the log message.
            return objectMapper.readValue(new File("conf/AlertCountByCategory_mock.json"),
                responseTypeReference);
        } catch (IOException e) {
            logger.error(String.format("Unable to get data for widget with url %s", endpoint), e);
        }
        return null;
    }
}
