/*
 * Declares insert, delete, update and lookup operations for worker types, which
 * WorkerTypesDao_Impl implements with SQL on worker_types.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import com.solvitra.ethiopia.tracking.database.models.WorkerTypes;

import java.util.List;

public interface WorkerTypesDao {

    void insert(WorkerTypes workerType);

    void insert(List<WorkerTypes> workerTypes);

    void delete(WorkerTypes workerType);

    void update(WorkerTypes workerType);

    List<WorkerTypes> get();

    String getName(int id);

    void delete();

}
