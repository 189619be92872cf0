package com.dalvotix.product;

import javax.sql.DataSource;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Runs a test against the program's own two XML files, as Dubbo's Main loads them. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"classpath:META-INF/spring/product-provider.xml", "classpath:META-INF/spring/stubs.xml"})
public abstract class AbstractServiceTest {
    protected JdbcTemplate jdbc;

    /** Marks this run's rows, so that ids made by id() differ from those of earlier runs. */
    protected static final String U = Long.toString(System.nanoTime() % 100000000000L, 36);
    private static int seq;

    protected static String id(String prefix) { return prefix + U + "x" + (++seq); }

    /** Inserts one row: the table, then column/value pairs. */
    protected void insert(String table, Object... columnValues) {
        StringBuilder cols = new StringBuilder(), qs = new StringBuilder();
        Object[] args = new Object[columnValues.length / 2];
        for (int i = 0; i < columnValues.length; i += 2) {
            cols.append(i == 0 ? "" : ",").append(columnValues[i]);
            qs.append(i == 0 ? "?" : ",?");
            args[i / 2] = columnValues[i + 1];
        }
        jdbc.update("INSERT INTO " + table + " (" + cols + ") VALUES (" + qs + ")", args);
    }

    @Autowired
    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }
}
