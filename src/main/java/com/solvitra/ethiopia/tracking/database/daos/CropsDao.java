/*
 * Declares operations on Crops records: insert one or many, update, delete, list all or by id, and
 * map between names and ids.
 */
package com.solvitra.ethiopia.tracking.database.daos;

import com.solvitra.ethiopia.tracking.database.models.Crops;

import java.util.List;

public interface CropsDao {
  void insert(Crops crop);

  void insert(List<Crops>crop);

  void delete(Crops crop);

  void update(Crops crop);

  List<Crops> get();

  List<Crops> get(int id);

  String getName(int id);

  int getId(String name);

  void delete();
}
