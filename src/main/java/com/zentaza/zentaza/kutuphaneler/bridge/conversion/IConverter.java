/*
 * Contract for turning objects into bytes and rebuilding them from a Response, in pairs for single
 * objects, arrays and lists; each deserializer takes a Class token naming the result type.
 */
package com.zentaza.zentaza.kutuphaneler.bridge.conversion;

import com.zentaza.zentaza.kutuphaneler.bridge.Response;

import java.util.List;

public abstract class IConverter {

    public abstract byte[] serialize(Object object) throws Exception;
    public abstract <T> T deserialize(Response response, Class<T> clazz) throws Exception;

    public abstract byte[] serializeArray(Object[] obj) throws Exception;
    public abstract <T> T[] deserializeArray(Response response, Class<T> cz) throws Exception;

    public abstract byte[] serializeList(List<Object> list) throws Exception;
    public abstract <T> List<T> deserializeList (Response r, Class<T>c) throws Exception;
}
