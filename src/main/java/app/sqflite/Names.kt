// Names the merged classes use for the sqflite plugin: each points at the real class.
package app.sqflite

typealias Database = sqlite.SqfliteDatabase
