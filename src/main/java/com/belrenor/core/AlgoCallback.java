/*
 * Defines the callback through which algorithm jobs report status, job type, result type and a
 * result object, plus the integer constants for each of these.
 */
package com.belrenor.core;

/**
 * 算法回调抽象接口
 */
public interface AlgoCallback {

    int ERROR = -1;
    int SUCCESS = 0;

    int INIT_TASK = 0;
    int ALGO_TASK = 1;
    int ALGO_TASK_GETNECK = 2;



    int RESULT_TYPE_DEFAULT = -1;
    int RESULT_TYPE_RAW = 0;
    int RESULT_TYPE_BITMAP = 1;
    int RESULT_TYPE_STRING = 2;

    void result(int status, int jobTaskType , int resultType, Object result);

}
