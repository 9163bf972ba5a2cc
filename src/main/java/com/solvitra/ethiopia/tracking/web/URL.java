/*
 * Builds each back-end endpoint address by appending a path to one base URL that getServerURL
 * picks from three bases. The public endpoint strings are computed once, when the class first
 * loads, so whichever base Constants.backEndType and the stored "backendURL" value select at that
 * moment is fixed into every one of them. Some entries are String.format templates rather than
 * finished addresses. Callers read the fields directly; nothing here sends a request.
 */
package com.solvitra.ethiopia.tracking.web;

import com.solvitra.ethiopia.tracking.database.Storage;
import com.solvitra.ethiopia.tracking.utilities.Constants;

public class URL {

    /**
     * These are declared before the endpoint fields because static fields initialise in source
     * order. Moved below them, getServerURL would return null and every endpoint would start with
     * "null".
     */
    // The local back end can be moved (e.g. to the stubs/server replacement) by saving its base URL
    // under the Storage key "backendURL" before this class loads.
    private static String backendURL = Storage.get("backendURL", "http://192.168.1.8:2597/api/v1/app/");
    /**
     * Fixed bases for the two remote back ends; unlike the local base, neither can be overridden
     * through Storage.
     */
    private static String backendURLJenkins = "https://ci-backend.example/api/v1/app/";
    private static String backendURLRelease = "https://api-release.example/api/v1/app/";

    /**
     * Each endpoint is concatenated once during static initialisation, so later changes to
     * Constants.backEndType or Storage do not reach it; the fields are not final and can only be
     * repointed by assigning them again.
     */
    public static String login = getServerURL() + "login";
    public static String createWorker = getServerURL() + "worker/create";
    public static String updateWorker = getServerURL() + "worker/update";
    public static String uploadWorkerImage = getServerURL() + "worker/upload";
    public static String removeWorkerImage = getServerURL() + "worker/removeImage";
    /**
     * getWorkerImage and getImage resolve to the same "worker/getImage" address.
     */
    public static String getWorkerImage = getServerURL() + "worker/getImage";
    public static String removeWorker = getServerURL() + "worker/delete";
    public static String getImage = getServerURL() + "worker/getImage";
    public static String getTasks = getServerURL() + "tasks/get";
    public static String logout = getServerURL() + "logout";
    public static String updateVersion = getServerURL() + "version/update";
    public static String createTask = getServerURL() + "task/create";
    public static String updateTask = getServerURL() + "task/update";
    public static String removeTask = getServerURL() + "task/delete";
    public static String createCropTask = getServerURL() + "cropTask/create";
    public static String removeCropTask = getServerURL() + "cropTask/delete";
    public static String createWorkerTask = getServerURL() + "workerTask/create";
    public static String removeWorkerTask = getServerURL() + "workerTask/delete";
    public static String makeCheckInOut = getServerURL() + "task/checkInOut";
    public static String saveWorkerLocation = getServerURL() + "workerLocation/insert";
    public static String saveUserLocation = getServerURL() + "userLocation/insert";
    public static String uploadWorkerLocationImage = getServerURL() + "workerLocation/upload";
    public static String searchChangeNFC = getServerURL() + "workers/searchChangeNFC";
    public static String changeWorkerNFC = getServerURL() + "worker/updateNFC";
    public static String getAppVersion = getServerURL() + "version/get";
    public static String createCapoTask = getServerURL() + "capoTask/assign";
    public static String deleteCapoTask = getServerURL() + "capoTask/delete";
    public static String createUser = getServerURL() + "user/create";
    public static String updateUser = getServerURL() + "user/update";
    public static String deleteUser = getServerURL() + "user/delete";
    /**
     * Template for String.format with two integers: String.format(getWorkers, 0, 20) gives the
     * base followed by "workers/get?page=0&size=20".
     */
    public static String getWorkers = getServerURL() + "workers/get?page=%d&size=%d";
    public static String getWorkersCount = getServerURL() + "workers/count";
    public static String getUsers = getServerURL() + "users/get?page=%d&size=%d";
    public static String lostCard = getServerURL() + "workerCard/damage";
    /**
     * The %s placeholder inserts the code text exactly as passed to String.format, with no
     * escaping added here.
     */
    public static String getWorkerCode = getServerURL() + "workers/checkCode?code=%s";
    public static String getUsername = getServerURL() + "user/checkUsername?username=%s";
    /**
     * Takes a %d, so the worker id must be an integral value such as an int or long; passing a
     * String makes String.format throw.
     */
    public static String getWorkerTemporaryCode = getServerURL() + "worker/getTemporaryCode?workerId=%d";
    public static String test = getServerURL() + "test";

    // 1 selects the CI backend, 2 the release backend, anything else the local one
    public static String getServerURL(){
        // Reads Constants.backEndType on every call, so a direct caller gets the base for the
        // current value while the endpoint fields keep the load-time one; a value such as 0 or 3
        // falls to the default and returns the local base.
        switch (Constants.backEndType){
            case 1:
                return backendURLJenkins;
            case 2:
                return backendURLRelease;
            default:
                return backendURL;
        }
    }
}
