/*
 * Plain data holders whose accessor names do not match the fields they touch, so getters and
 * setters must be paired by field.
 */
package com.galsavik.jioads.xrayview.models

import org.json.JSONArray

/**
 * a() reads b, set by a(String); b() reads a, set by c(String); c() returns the list set by
 * a(List); b(String) sets d and a(Int) sets c.
 */
class a_2 {

    private var a: String? = null
    private var b: String? = null
    private var d: String? = null
    private var e: List<*>? = null
    private var c: Int? = 0


    fun a(): String? {
        return b
    }

    fun b(): String? {
        return a
    }

    fun c(value: String?) {
        this.a = value

    }

    fun a(value: String?) {
        this.b = value

    }

    fun b(value: String?) {
        this.d = value
    }

    fun c(): List<*>? {
        return e
    }
    fun a(value: Int?) {
        this.c = value
    }

    fun a(value: List<*>?) {
        this.e = value
    }

    /**
     * b() reads the string set by a(String), and a() returns the value set by a(a_4).
     */
    class a_3 {
        private var a = ""
        private var b: JSONArray? = null
        private var c: a_4? = null

        fun a(value: String) {
            this.a = value
        }

        fun b(): String = a

        fun a(value: JSONArray?) {
            this.b = value
        }

        fun a(): a_4? = c

        fun a(value: a_4?) {
            this.c = value
        }

        /**
         * a() returns the value given to a(Long), and b() the one given to b(Long).
         */
        class a_4 {
            private var a: Long? = 0
            private var b: Long? = 0

            fun a(): Long? {
                return b
            }

            fun b(): Long? {
                return a
            }

            fun a(value: Long?) {
                this.b = value
            }

            fun b(value: Long?) {
                this.a = value
            }
        }
    }

}
